/*
 * Abstract base for GenericFacadeSF, which declares the same methods as GenericFacadeCustom; it
 * adds no state and no bodies. A concrete subclass must implement every method, including the
 * inherited CRUD ones not restated here.
 */
package qcs.persistence.template.facade.impl;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.InformacoesDesenvolvimento.Autores;
import qcs.annotations.desenv.Projeto.NomeProjeto;
import qcs.persistence.hibernate.exception.InfrastructureException;
import qcs.persistence.template.facade.GenericFacadeSF;

/**
 * Implementação Genérica de uma Facade.
 */
@Criacao(
		objetivo = "Criar uma classe genérica para base do desenvolvimento de EJBs",
		info = @InformacoesDesenvolvimento(
				data = "14/01/2010",
				projeto = NomeProjeto.QcsFWBase_Desenvolvimento,
				autor = Autores.HELIO_CARVALHO)
)
@Alteracao(
		solicitante = Autores.SOLANGE_ALBUQUERQUE,
		descricao = "Incluir anotações e comentários",
		info = @InformacoesDesenvolvimento(
					data = "14/01/2010",
					projeto = NomeProjeto.QcsFWBase_Atendesolicitação,
					autor = Autores.HELIO_CARVALHO)
)
public abstract class GenericFacadeSFImpl<T, ID extends Serializable> implements GenericFacadeSF<T, ID> {
	
	/**
	 * Keeps the interface's InfrastructureException, so callers of listar must handle or propagate
	 * it.
	 */
	public abstract Collection<T> listar(int primeiraLinha,
			int qtdeLinhasPorPagina, String campoOrdenacao,
			boolean ordenacaoCrescente) throws InfrastructureException;
	
	/**
	 * Filtered listing declares no exception, so an override may not add checked ones.
	 */
	public abstract Collection<T> listarComFiltro(
			Map<String, Object> filtro, int primeiraLinha,
			int qtdeLinhasPorPagina, String campoOrdenacao,
			boolean ordenacaoCrescente);
	
	/**
	 * Counts are returned as text rather than as a number, matching GenericFacadeSF.
	 */
	public abstract String getQuantidadeLinhas() throws InfrastructureException;
	
	public abstract String getQuantidadeLinhasComFiltro(
			Map<String, String> mapeamento, Map<String, Object> filtro)
			throws InfrastructureException;
	
	

}
